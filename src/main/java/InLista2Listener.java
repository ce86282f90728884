/**
 * Listener che sincronizza la lista con il pannello e stampa gli eventi
 * ricevuti.
 */
class InLista2Listener extends GraphAdapter {
  /**
   * The frame whose list, panel and flags every handler reads and changes.
   */
  final InLista2 owner;

  InLista2Listener(InLista2 x) {
    owner = x;
  }

  @Override
  public void nodeAdded(GraphEvent ge) {
    // Events fired while showList rebuilds the panel are skipped, so redrawing never feeds back
    // into the list.
    if (owner.daProg)
      return;
    System.out.println("Aggiungo il nodo " + ge.getNode() + " "
        + owner.daPanel);
    // Only edits made in the panel add to the list; changes typed in the text field run with
    // daPanel false.
    if (owner.daPanel && ge.getNode() != null)
      owner.addSingleNode(ge.getNode().getName());

    owner.showList(owner.gp);
  }

  @Override
  public void nodeSelected(GraphEvent ge) {
    // Recorded so arcRemoved can tell an arc dropped because its node went from an arc removed on
    // its own.
    owner.selNode = true;
    System.out.println("Selezionato il nodo " + ge.getNode() + " "
        + owner.daPanel);
  }

  @Override
  public void arcSelected(GraphEvent ge) {
    owner.selArc = true;
    System.out.println("Selezionato l'arco " + ge.getArc() + " "
        + owner.daPanel);
  }

  @Override
  public void nodeRemoved(GraphEvent ge) {
    if (owner.daProg)
      return;
    System.out.println("Rimuovo il nodo " + ge.getNode() + " daPanel="
        + owner.daPanel + " selNode=" + owner.selNode + " selArc="
        + owner.selArc);
    if (owner.daPanel && ge.getNode() != null)
      owner.removeSingleNode(ge.getNode().getName());

    owner.showList(owner.gp);
  }

  @Override
  public void arcRemoved(GraphEvent ge) {
    System.out.println("Rimuovo l'arco " + ge.getArc() + " daPanel="
        + owner.daPanel + " selNode=" + owner.selNode + " selArc="
        + owner.selArc);
    // With a node selected but no arc, the removal comes from deleting that node, so the list is
    // left alone and both flags reset.
    if (owner.daProg || (owner.selNode && !owner.selArc)) {
      owner.selNode = false;
      owner.selArc = false;
      return;
    }

    // elimina il nodo corrispondente a quella punta e tutti i seguenti
    if (owner.daPanel && ge.getArc() != null)
      owner.removeTail(ge.getArc().getTo().getName());
    // Redraws so the panel matches the list after removeTail.
    owner.showList(owner.gp);
  }
}
