/*
 * Runs repositionnerEntites on small graphs of figures and checks the resulting geometry. It
 * expects no overlapping boxes, linked figures on neighbouring rows, and an unlinked figure alone
 * on the last row. It also expects no crossing links in a three-level graph. Rows are rebuilt from
 * positions alone, and crossings are found from cross-product signs between figure centres.
 */
package CytaRix;

import IhmMCD.IhmEntiteRelation;
import IhmMCD.IhmLien;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class AdvancedFigureArrangerV2Test {

    static IhmEntiteRelation figure(int largeur, int hauteur) {
        IhmEntiteRelation f = new IhmEntiteRelation();
        f.setWidth(largeur);
        f.setHeight(hauteur);
        return f;
    }

    @Test
    void chaineEtFigureIsolee() {
        // chaîne A-B-C-D-E (plus profonde que le degré de la racine) et une figure F sans lien
        List<IhmEntiteRelation> figures = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Sizes differ per figure, widths 100 to 220 and heights 50 to 90, so non-overlap
            // cannot come from equal sizes.
            figures.add(figure(100 + 30 * i, 50 + 10 * i));
        }
        IhmEntiteRelation isolee = figure(80, 40);
        figures.add(isolee);
        List<IhmLien> liens = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            liens.add(new IhmLien(figures.get(i), figures.get(i + 1)));
        }

        new AdvancedFigureArrangerV2(20, figures, liens).repositionnerEntites();

        for (int i = 0; i < figures.size(); i++) {
            for (int j = i + 1; j < figures.size(); j++) {
                IhmEntiteRelation a = figures.get(i), b = figures.get(j);
                // Two boxes are apart when one lies wholly to one side of the other on either
                // axis. Touching edges count as apart.
                boolean separees = a.getX() + a.getWidth() <= b.getX() || b.getX() + b.getWidth() <= a.getX()
                        || a.getY() + a.getHeight() <= b.getY() || b.getY() + b.getHeight() <= a.getY();
                assertTrue(separees, "figures " + i + " et " + j + " se chevauchent");
            }
        }
        // une rangée : des figures dont les hauteurs se recouvrent
        Map<IhmEntiteRelation, Integer> rangee = new HashMap<>();
        // Figures are taken by their top edge. A new row starts once a top is at or below the
        // lowest bottom seen so far. For example, tops 0 and 10 with a first height of 50 share a
        // row, and a top of 60 opens the next one.
        int r = -1, bas = Integer.MIN_VALUE;
        for (IhmEntiteRelation f : figures.stream().sorted(Comparator.comparingInt(IhmEntiteRelation::getY)).toList()) {
            if (f.getY() >= bas) {
                r++;
            }
            bas = Math.max(bas, f.getY() + f.getHeight());
            rangee.put(f, r);
        }
        for (IhmLien l : liens) {
            // Each link must join rows whose numbers differ by exactly 1.
            assertEquals(1, Math.abs(rangee.get(l.getEntite()) - rangee.get(l.getRelation())), "deux figures liées sur des rangées non voisines");
        }
        // la figure isolée a sa propre rangée, après la plus profonde
        assertEquals(r, rangee.get(isolee));
        // No other figure may share the isolated figure's row number.
        assertEquals(1, rangee.values().stream().filter(v -> v.equals(rangee.get(isolee))).count());
    }

    /** Côté du point (x, y) par rapport à la droite du lien l, entre les centres de ses figures. */
    static double cote(IhmLien l, double x, double y) {
        IhmEntiteRelation a = l.getEntite(), b = l.getRelation();
        double xa = a.getX() + a.getWidth() / 2.0, ya = a.getY() + a.getHeight() / 2.0;
        // The sign of the cross product of A to P with A to B tells which side P is on: 1, -1, or
        // 0 when it lies on the line.
        return Math.signum((x - xa) * (b.getY() + b.getHeight() / 2.0 - ya) - (b.getX() + b.getWidth() / 2.0 - xa) * (y - ya));
    }

    static boolean secoupent(IhmLien l1, IhmLien l2) {
        IhmEntiteRelation[] bouts = {l1.getEntite(), l1.getRelation(), l2.getEntite(), l2.getRelation()};
        double[] c = new double[4];
        for (int i = 0; i < 4; i++) {
            c[i] = cote(i < 2 ? l2 : l1, bouts[i].getX() + bouts[i].getWidth() / 2.0, bouts[i].getY() + bouts[i].getHeight() / 2.0);
        }
        // Each link's centres must lie strictly on opposite sides of the other link's line. Links
        // that share a figure give a 0 and are never counted as crossing.
        return c[0] * c[1] < 0 && c[2] * c[3] < 0;
    }

    @Test
    void troisNiveauxSansCroisement() {
        // racine 0 ; niveau 1 : 1, 2, 6 ; niveau 2 : 3, 4, 5
        int[][] paires = {{0, 1}, {0, 2}, {1, 3}, {2, 4}, {1, 5}, {0, 6}, {3, 6}, {2, 6}};
        List<IhmEntiteRelation> figures = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Widths of 100 to 106 keep the figures almost the same size.
            figures.add(figure(100 + i, 50));
        }
        List<IhmLien> liens = new ArrayList<>();
        for (int[] p : paires) {
            liens.add(new IhmLien(figures.get(p[0]), figures.get(p[1])));
        }

        new AdvancedFigureArrangerV2(20, figures, liens).repositionnerEntites();

        for (int i = 0; i < liens.size(); i++) {
            for (int j = i + 1; j < liens.size(); j++) {
                assertFalse(secoupent(liens.get(i), liens.get(j)), "liens " + i + " et " + j + " se croisent");
            }
        }
    }
}
