// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// Marks a B-class whose slots are declared by annotations; compile-time only here.
package javax.baja.nre.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface NiagaraType
{
}
