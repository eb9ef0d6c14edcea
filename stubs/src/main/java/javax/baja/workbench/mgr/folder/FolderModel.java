// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// The model of a folder manager; getFolderType() is the type of the folders New Folder makes.
package javax.baja.workbench.mgr.folder;

import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrModel;

public class FolderModel
  extends MgrModel
{
  public FolderModel(BFolderManager manager)
  {
    super(manager);
  }

  public Type getFolderType()
  {
    return null;
  }
}
