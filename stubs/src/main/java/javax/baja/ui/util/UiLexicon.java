// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// The lexicon of the module a UI class belongs to; reads through javax.baja.util.Lexicon.
package javax.baja.ui.util;

import javax.baja.util.Lexicon;

public class UiLexicon
{
  public UiLexicon(Class<?> cls)
  {
    this.lexicon = Lexicon.make(cls);
  }

  public String getText(String key)
  {
    return lexicon.getText(key);
  }

  private final Lexicon lexicon;
}
