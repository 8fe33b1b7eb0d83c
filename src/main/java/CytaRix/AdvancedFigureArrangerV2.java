package CytaRix;

import IhmMCD.IhmEntiteRelation;
import IhmMCD.IhmLien;

import java.awt.geom.Point2D;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;

/**
 * AdvancedFigureArrangerV2
 *
 * Steps:
 *  1. Figures are layered by BFS from the highest-degree figure; disconnected figures get extra levels.
 *  2. Each level is placed left→right with minimum spacing, optionally scaled to fit a maximum canvas.
 *  3. Link crossings reduced using Sugiyama-style ordering:
 *        - Multiple layer sweeps (down/up barycenter ordering).
 *        - Adjacent swaps kept only when they lower the crossing count.
 *  4. Remaining overlapping rectangles are pushed apart.
 *
 * Notes:
 *  - Link = straight segment between the centers of two entity figures.
 *  - With setEnforceZeroCrossing(true), a link that still crosses another becomes an orthogonal polyline (3 points: source → bend -> target).
 */
public class AdvancedFigureArrangerV2 {

    private final double minDistance;

    private final List<IhmEntiteRelation> entites;
    private final List<IhmLien> liens;

    /** If true => after layout + general optimization, any crossing implies re-routing one offending link as a polyline. */
    private boolean enforceZeroCrossing = false;

    /** Optional maximum drawing canvas width/height (if NaN => unbounded). */
    private double maxWidth = Double.NaN, maxHeight = Double.NaN;

    /** Internal structures. */
    private final Map<IhmEntiteRelation, Figure> figureByEntite = new HashMap<>();
    private final List<Figure> figures = new ArrayList<>();
    private final List<Seg> segments = new ArrayList<>();
    private final Map<Figure,Integer> levelByFigure = new HashMap<>();
    private final List<List<Figure>> levels = new ArrayList<>();

    public AdvancedFigureArrangerV2(double minDistance,
                                    List<IhmEntiteRelation> entites,
                                    List<IhmLien> liens) {
        this.minDistance = minDistance;
        // A null list throws NullPointerException here. minDistance is not checked.
        this.entites = Objects.requireNonNull(entites);
        this.liens = Objects.requireNonNull(liens);
    }

    public AdvancedFigureArrangerV2 setEnforceZeroCrossing(boolean on) {
        this.enforceZeroCrossing = on;
        return this;
    }

    /**
     * NaN on an axis leaves that axis unbounded.
     */
    public AdvancedFigureArrangerV2 setMaxCanvas(double w, double h) {
        this.maxWidth = w;
        this.maxHeight = h;
        return this;
    }

    /** Main entry: full pipeline. */
    public void repositionnerEntites() {
        // The order matters: segments need figures, levels need segments, and barycenter sorting
        // reads x values from the grid placement. Every structure is cleared and rebuilt, so
        // calling this again starts fresh from entites.
        buildFigures();
        buildSegments();
        buildGraphLevels();
        initialGridLayout();
        reduceCrossings();
        resolveResidualOverlaps();
        if (enforceZeroCrossing) {
            // Routing runs after every figure move, because bend points are taken from the centers
            // at that moment and later moves would not update them.
            routeResidualCrossings();
        }
        pushCoordsBack();
    }

    /* =========================================================
     *                    INITIAL BUILD
     * ========================================================= */

    private void buildFigures() {
        figures.clear();
        figureByEntite.clear();
        for (IhmEntiteRelation e : entites) {
            Figure f = new Figure(e);
            figures.add(f);
            figureByEntite.put(e, f);
        }
    }

    private void buildSegments() {
        segments.clear();
        for (IhmLien l : liens) {
            Figure a = figureByEntite.get(l.getEntite());
            Figure b = figureByEntite.get(l.getRelation());
            // Links with an end outside entites are dropped, and so are links from a figure to
            // itself. A duplicate link adds a second segment and doubles that neighbour's weight
            // in barycenters.
            if (a != null && b != null && a != b) {
                segments.add(new Seg(a,b));
            }
        }
    }

    /* =========================================================
     *                    GRAPH LEVELING
     * ========================================================= */

    private void buildGraphLevels() {
        levelByFigure.clear();
        levels.clear();
        if (figures.isEmpty()) return;
        // Choose root (max degree)
        Figure root=null; int bestDeg=-1;
        Map<Figure, List<Figure>> adj = buildAdjacency();
        for (Figure f: figures) {
            int d = adj.getOrDefault(f, Collections.emptyList()).size();
            // A strict comparison makes the first figure in list order win ties.
            if (d > bestDeg) { bestDeg=d; root=f; }
        }
        if (root==null) root = figures.get(0);
        Queue<Figure> q = new ArrayDeque<>();
        q.add(root); levelByFigure.put(root,0);
        while(!q.isEmpty()) {
            Figure u=q.poll(); int lu = levelByFigure.get(u);
            for (Figure v: adj.getOrDefault(u, Collections.emptyList())) {
                if (!levelByFigure.containsKey(v)) {
                    levelByFigure.put(v, lu+1);
                    q.add(v);
                }
            }
        }
        // Assign orphan figures (disconnected) incremental levels
        int maxL=0;
        for (int l: levelByFigure.values()) maxL=Math.max(maxL,l);
        for (Figure f: figures) {
            // Unreached figures each get their own level, after the deepest BFS level.
            if (!levelByFigure.containsKey(f)) levelByFigure.put(f,++maxL);
        }
        for (int i=0;i<=maxL;i++) levels.add(new ArrayList<>());
        for (Map.Entry<Figure,Integer> e : levelByFigure.entrySet()) {
            // Order inside a level comes from HashMap iteration. It becomes defined only after the
            // width sort, and figures of equal width keep that iteration order.
            levels.get(e.getValue()).add(e.getKey());
        }
    }

    private Map<Figure,List<Figure>> buildAdjacency() {
        Map<Figure,List<Figure>> m = new HashMap<>();
        for (Seg s : segments) {
            // Each link is recorded both ways, so degree and barycenter count neighbours in either
            // direction.
            m.computeIfAbsent(s.a, k->new ArrayList<>()).add(s.b);
            m.computeIfAbsent(s.b, k->new ArrayList<>()).add(s.a);
        }
        return m;
    }

    /* =========================================================
     *                    INITIAL GRID LAYOUT
     * ========================================================= */

    private void initialGridLayout() {
        // Simple layered horizontal placement:
        // For each level, arrange figures left→right with min spacing.
        // Widest figures first.
        for (List<Figure> lvl : levels) {
            // A stable sort by width, widest first.
            lvl.sort(Comparator.comparingDouble((Figure f1) -> f1.w).reversed());
        }
        double y=0;
        for (int li=0; li<levels.size(); li++) {
            List<Figure> lvl = levels.get(li);
            // Empty levels are skipped here, so they add no row and no vertical gap.
            if (lvl.isEmpty()) continue;
            double x=0;
            double rowH=0;
            for (Figure f: lvl) rowH=Math.max(rowH, f.h);
            for (int i=0;i<lvl.size();i++) {
                Figure f=lvl.get(i);
                f.x=x; f.y=y;
                x+=f.w+minDistance;
            }
            y+=rowH+minDistance;
        }
        // Optional scaling to fit the maximum canvas
        double[] bb = getBoundingBox(figures);
        if (!Double.isNaN(maxWidth) && bb[0] > maxWidth) {
            // scale the whole layout down to the max width
            double s = maxWidth / bb[0];
            // Example: a 2000-wide layout with maxWidth 1000 gives s=0.5. Positions and sizes are
            // halved, and height is then checked on the rescaled box.
            scaleLayout(s);
            bb = getBoundingBox(figures);
        }
        if (!Double.isNaN(maxHeight) && bb[1] > maxHeight) {
            double s = maxHeight / bb[1];
            scaleLayout(s);
        }
    }

    private void scaleLayout(double s) {
        for (Figure f : figures) { f.x*=s; f.y*=s; f.w*=s; f.h*=s; }
    }

    /* =========================================================
     *                  CROSSING REDUCTION
     * ========================================================= */

    private void reduceCrossings() {
        // Multi-pass barycenter ordering
        // Each pass: top->down, then bottom->up; fine adjustments afterwards
        Map<Figure,List<Figure>> adj = buildAdjacency();
        // Four down/up sweeps are run. Each sweep sorts a level by the centers of the level beside
        // it, as placed so far.
        for (int pass=0; pass<4; pass++) {
            downwardBarycenterOrder(adj);
            upwardBarycenterOrder(adj);
        }
        // After ordering, re-pack each level with regular spacing
        reflowX();
        // Try local adjacent swap hill-climb minimizing crossings.
        localAdjacentSwapMinCross();
    }

    private void downwardBarycenterOrder(Map<Figure,List<Figure>> adj) {
        for (int li=1; li<levels.size(); li++) {
            int prevLi = li-1;
            List<Figure> lvl = levels.get(li);
            lvl.sort(Comparator.comparingDouble(f1 -> barycenterX(f1, prevLi, adj)));
            reflowX();
            for (Figure f : lvl) { if (f.x < 10) f.x = 10; if (f.y < 10) f.y = 10; if (f.w < 10) f.w = 10; if (f.h < 10) f.h = 10; } // clamp to at least 10
        }
    }

    private void upwardBarycenterOrder(Map<Figure,List<Figure>> adj) {
        for (int li=levels.size()-2; li>=0; li--) {
            int nextLi = li+1;
            List<Figure> lvl = levels.get(li);
            lvl.sort(Comparator.comparingDouble(f1 -> barycenterX(f1, nextLi, adj)));
            reflowX();
            for (Figure f:lvl) { if (f.x < 10) f.x = 10; if (f.y < 10) f.y = 10; if (f.w < 10) f.w = 10; if (f.h < 10) f.h = 10; }
        }
    }

    private double barycenterX(Figure f, int neighborLevel, Map<Figure,List<Figure>> adj) {
        List<Figure> neigh = adj.getOrDefault(f, Collections.emptyList());
        double sum=0; int cnt=0;
        for (Figure n : neigh) {
            Integer ln = levelByFigure.get(n);
            if (ln != null && ln==neighborLevel) {
                sum+= n.centerX();
                cnt++;
            }
        }
        // A figure with no link into the neighbour level keeps its own center as its sort key.
        // Example: neighbours centred at 100 and 300 give 200.
        if (cnt==0) return f.centerX();
        return sum/cnt;
    }

    /** Re-pack each level left->right after ordering (maintain previous ordering). */
    private void reflowX() {
        // Only x is rewritten. Each row starts at 0 in list order, and y stays as placed.
        for (List<Figure> lvl : levels) {
            double x=0;
            for (Figure f : lvl) {
                f.x=x;
                x+=f.w+minDistance;
            }
        }
    }

    /**
     * Local adjacent swap minimizing crossing count among segments that involve the two swapped nodes.
     * Simple hill-climbing, a few passes.
     */
    private void localAdjacentSwapMinCross() {
        boolean improved;
        int guard=10;
        do {
            improved=false;
            for (int li=0; li<levels.size(); li++) {
                List<Figure> lvl = levels.get(li);
                if (lvl.size()<2) continue;
                for (int i=0; i<lvl.size()-1; i++) {
                    Figure a = lvl.get(i), b=lvl.get(i+1);
                    // Both counts include every crossing of the links touching a or b, so a pair
                    // where both links touch them is counted twice. Before and after are still
                    // counted the same way.
                    int before = crossingCountInvolving(a,b);
                    Collections.swap(lvl,i,i+1);
                    // The positions must be re-packed before counting, because crossing tests read
                    // the current centers and not the list order.
                    reflowX();
                    int after = crossingCountInvolving(a,b);
                    if (after < before) {
                        improved=true;
                    } else {
                        Collections.swap(lvl,i,i+1);
                        reflowX();
                    }
                }
            }
        } while (improved && --guard>=0);
    }

    private int crossingCountInvolving(Figure a, Figure b) {
        int c=0;
        for (Seg s1 : segments) {
            if (s1.a==a || s1.a==b || s1.b==a || s1.b==b) {
                for (Seg s2 : segments) {
                    if (s1==s2) continue;
                    if (segmentsCross(s1,s2)) c++;
                }
            }
        }
        return c;
    }

    /* =========================================================
     *            RESOLVE RESIDUAL ENTITY OVERLAPS
     * ========================================================= */

    private void resolveResidualOverlaps() {
        // Box separation, checking only pairs that share a grid cell.
        double maxW = 0, maxH = 0;
        for (Figure f : figures) {
            maxW = Math.max(maxW, f.w);
            maxH = Math.max(maxH, f.h);
        }
        // Cells are at least as large as the biggest figure plus the gap, so two figures closer
        // than minDistance share at least one cell.
        double cell = Math.max(maxW, maxH) + minDistance;
        if (cell <= 0) cell = 1;
        Map<Long, List<Figure>> grid = new HashMap<>();
        for (Figure f : figures) {
            long gx0 = (long) Math.floor(f.x / cell);
            long gx1 = (long) Math.floor((f.x + f.w) / cell);
            long gy0 = (long) Math.floor(f.y / cell);
            long gy1 = (long) Math.floor((f.y + f.h) / cell);
            for (long gx = gx0; gx <= gx1; gx++) {
                for (long gy = gy0; gy <= gy1; gy++) {
                    // Packs the two cell indices into one key. Only figures that share a cell are
                    // compared, and a figure spanning several cells is listed in each of them.
                    long key = (gx << 32) ^ gy;
                    grid.computeIfAbsent(key, k -> new ArrayList<>()).add(f);
                }
            }
        }
        for (List<Figure> bucket : grid.values()) {
            for (int i = 0; i < bucket.size(); i++) {
                Figure a = bucket.get(i);
                for (int j = i + 1; j < bucket.size(); j++) {
                    Figure b = bucket.get(j);
                    if (a.overlaps(b, minDistance)) {
                        separate(a, b);
                    }
                }
            }
        }
    }
    private void separate(Figure a, Figure b) {
        // Choose the separation axis with minimal necessary move.
        double ax2=a.x+a.w, ay2=a.y+a.h;
        double bx2=b.x+b.w, by2=b.y+b.h;
        // Each push is the move that leaves minDistance between the two boxes on that side.
        double pushRight = (ax2 + minDistance - b.x);     // move b right of a
        double pushDown  = (ay2 + minDistance - b.y);     // move b below a
        double pushLeft  = (bx2 + minDistance - a.x);     // move a right of b
        double pushUp    = (by2 + minDistance - a.y);     // move a below b

        // Choose where minimal positive
        double[] choices = { pushRight, pushDown, pushLeft, pushUp };
        double best = Double.POSITIVE_INFINITY; int bestIdx=-1;
        // Only positive pushes are allowed, and the smallest one wins. Example: a at x=0 with
        // w=100, b at x=50, minDistance 20: pushRight = 100+20-50 = 70, so b moves to x=120.
        for (int i=0;i<choices.length;i++) if (choices[i] > 0 && choices[i] < best) { best = choices[i]; bestIdx=i; }
        if (bestIdx==-1) return;
        switch (bestIdx) {
            case 0: // move b right
                b.x += best;
                break;
            case 1: // move b down
                b.y += best;
                break;
            case 2: // move a right
                a.x += best;
                break;
            case 3: // move a down
                a.y += best;
                break;
        }
    }

    /* =========================================================
     *      ROUTE LINKS THAT STILL CROSS (optional zero-cross)
     * ========================================================= */

    private void routeResidualCrossings() {
        // Pairwise check over all segments: O(m^2).
        for (int i=0;i<segments.size();i++) {
            Seg s1=segments.get(i);
            for (int j=i+1;j<segments.size();j++) {
                Seg s2=segments.get(j);
                // After s2 is rerouted it is skipped in every later pair, so later straight links
                // are never tested against the polyline.
                if (s1.isPolyline() || s2.isPolyline()) continue;
                if (segmentsCross(s1,s2)) {
                    // Re-route s2 as an orthogonal path bending at (source x, target y).
                    double xA = s2.a.centerX(), yB = s2.b.centerY();
                    s2.routeOrthogonal(xA, yB);
                }
            }
        }
    }

    /* =========================================================
     *                      PUSH BACK COORDS
     * ========================================================= */

    private void pushCoordsBack() {
        for (Figure f : figures) {
            IhmEntiteRelation ent = f.ent;
            // Only the position is written back, rounded to the nearest int. Scaled sizes stay
            // inside Figure.
            ent.setX((int) Math.round(f.x));
            ent.setY((int) Math.round(f.y));
        }
    }

    /* =========================================================
     *                          HELPERS
     * ========================================================= */

    private double[] getBoundingBox(List<Figure> figs) {
        double maxX=0,maxY=0;
        for (Figure f : figs) {
            maxX=Math.max(maxX,f.x+f.w);
            maxY=Math.max(maxY,f.y+f.h);
        }
        return new double[]{maxX,maxY};
    }

    /* =========================================================
     *                STRUCTS / INNER CLASSES
     * ========================================================= */

    private static final class Figure {
        final IhmEntiteRelation ent;
        double x,y,w,h;
        Figure(IhmEntiteRelation ent) {
            this.ent=ent;
            // Sizes are at least 1, so scaling and overlap tests never see a zero or negative
            // size.
            this.w=Math.max(1, ent.getWidth());
            this.h=Math.max(1, ent.getHeight());
        }
        double centerX(){return x+w/2.0;}
        double centerY(){return y+h/2.0;}
        /**
         * Figures closer than minDist count as overlapping. A gap of exactly minDist does not.
         */
        boolean overlaps(Figure o, double minDist){
            return !(x+w+minDist<=o.x || o.x+o.w+minDist<=x ||
                    y+h+minDist<=o.y || o.y+o.h+minDist<=y);
        }
    }

    private static final class Seg {
        final Figure a,b;
        private List<Point2D> poly; // if null → straight line
        Seg(Figure a, Figure b){this.a=a;this.b=b;}
        boolean isPolyline(){return poly!=null;}
        void routeOrthogonal(double xMid,double yMid){
            // The polyline runs from the center of a, through the bend, to the center of b. Moving
            // either figure afterwards does not update it.
            poly=new ArrayList<>(3);
            poly.add(new Point2D.Double(a.centerX(),a.centerY()));
            poly.add(new Point2D.Double(xMid,yMid));
            poly.add(new Point2D.Double(b.centerX(),b.centerY()));
        }
        List<Point2D> points(){
            // A straight link is rebuilt from the current centers on every call.
            if(poly!=null) return poly;
            return Arrays.asList(new Point2D.Double(a.centerX(),a.centerY()),
                    new Point2D.Double(b.centerX(),b.centerY()));
        }
    }

    /* =========================================================
     *               SEGMENT CROSSING DETECTION
     * ========================================================= */

    private boolean segmentsCross(Seg s1, Seg s2) {
        // Links that share a figure only meet at its center, which is not a crossing.
        if (s1.a==s2.a || s1.a==s2.b || s1.b==s2.a || s1.b==s2.b) return false;
        // Tests every pair of sub-segments of both (poly)lines.
        List<Point2D> p1 = s1.points();
        List<Point2D> p2 = s2.points();
        for (int i=0;i<p1.size()-1;i++){
            double x1=p1.get(i).getX(),y1=p1.get(i).getY();
            double x2=p1.get(i+1).getX(),y2=p1.get(i+1).getY();
            for (int j=0;j<p2.size()-1;j++){
                double x3=p2.get(j).getX(),y3=p2.get(j).getY();
                double x4=p2.get(j+1).getX(),y4=p2.get(j+1).getY();
                if (segmentSegmentIntersect(x1,y1,x2,y2,x3,y3,x4,y4)) return true;
            }
        }
        return false;
    }

    private static boolean segmentSegmentIntersect(double x1,double y1,double x2,double y2,
                                                   double x3,double y3,double x4,double y4){
        // Orientation test
        double d1 = direction(x3,y3,x4,y4,x1,y1);
        double d2 = direction(x3,y3,x4,y4,x2,y2);
        double d3 = direction(x1,y1,x2,y2,x3,y3);
        double d4 = direction(x1,y1,x2,y2,x4,y4);
        if (((d1>0 && d2<0) || (d1<0 && d2>0)) &&
                ((d3>0 && d4<0) || (d3<0 && d4>0))) return true;
        // A segment that ends on the other one counts as crossing. Links that share a figure
        // are not tested here: segmentsCross returns false for them first.
        if (d1==0 && onSegment(x3,y3,x4,y4,x1,y1)) return true;
        if (d2==0 && onSegment(x3,y3,x4,y4,x2,y2)) return true;
        if (d3==0 && onSegment(x1,y1,x2,y2,x3,y3)) return true;
        if (d4==0 && onSegment(x1,y1,x2,y2,x4,y4)) return true;
        return false;
    }
    /**
     * Cross product of (j-i) and (k-i). The sign gives the side of line i→j where k lies, and 0
     * means collinear. Example: i=(0,0), j=(1,0), k=(0,1) gives -1.
     */
    private static double direction(double xi,double yi,double xj,double yj,double xk,double yk){
        return (xk-xi)*(yj-yi) - (xj-xi)*(yk-yi);
    }
    /**
     * Bounding-box test only. It is valid because callers use it just after finding the three
     * points collinear.
     */
    private static boolean onSegment(double xi,double yi,double xj,double yj,double xk,double yk){
        return Math.min(xi,xj)<=xk && xk<=Math.max(xi,xj) &&
                Math.min(yi,yj)<=yk && yk<=Math.max(yi,yj);
    }
}
