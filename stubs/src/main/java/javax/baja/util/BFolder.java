/* Stand-in for the Niagara framework (runtime API), written from what the valletoScaMp module calls. Not the real framework. */
package javax.baja.util;

import javax.baja.sys.BComponent;

public class BFolder extends BComponent
{
}
