// Stands in for Workbench (the Niagara Workbench UI API), written from its callers in valletoScaMp-wb.
// What a command's invoke returns (the callers all return null).
package javax.baja.ui;

public interface CommandArtifact
{
}
