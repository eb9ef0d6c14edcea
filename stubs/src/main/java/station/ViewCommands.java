/* The station console's view commands (view, cmd, select, dialog, edit...): part of the station
 * console that stands in for a Niagara station's host program, not part of the module. */
package station;

/** Placeholder: the console hands every command it does not know to handle(line). */
public final class ViewCommands
{
  private ViewCommands() {}

  /** Runs one view command line and prints its result; false means the command is unknown. */
  public static boolean handle(String line) { return false; }
}
