/**
 * Adds node n at (px, py) to the panel and keeps its sign, site and name.
 */
class HotPoint {
  NodeSign sign;
  String site;
  String name;

  public HotPoint(GraphJPanel gg, String n, int px, int py, String s, String na) {
    gg.addNode(n, px, py);
    sign = gg.getNode(n);
    site = s;
    name = na;
  }
}
