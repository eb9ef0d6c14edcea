// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// One facets expression (Java source text) of an annotated slot.
package javax.baja.nre.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({})
public @interface Facet
{
  String value();
}
