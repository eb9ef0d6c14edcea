// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// The controller of a folder manager: the built-in commands plus New Folder, which adds a new
// component of the model's folder type to the viewed folder.
package javax.baja.workbench.mgr.folder;

import javax.baja.sys.BComponent;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.mgr.MgrController;

public class FolderController
  extends MgrController
{
  public FolderController(BFolderManager manager)
  {
    super(manager);
    newFolder = new MgrCommand(manager, "New Folder")
    {
      public CommandArtifact doInvoke()
        throws Exception
      {
        return doNewFolder();
      }
    };
  }

  public IMgrCommand[] getCommands()
  {
    return append(new IMgrCommand[] { newFolder }, super.getCommands());
  }

  public final MgrCommand newFolder;

  CommandArtifact doNewFolder()
    throws Exception
  {
    Type type = getManager().getModel() instanceof FolderModel ? ((FolderModel)getManager().getModel()).getFolderType() : null;
    BComponent folder = getManager().getFolder();
    if (type == null || folder == null)
    {
      BDialog.error(getManager(), "no folder type");
      return null;
    }
    String name = "NewFolder";
    for (int i = 1; folder.get(name) != null; i++)
      name = "NewFolder" + i;
    folder.add(name, (BComponent)type.getInstance());
    getManager().selectionChanged();
    return null;
  }
}
