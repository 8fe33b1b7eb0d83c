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
                boolean separees = a.getX() + a.getWidth() <= b.getX() || b.getX() + b.getWidth() <= a.getX()
                        || a.getY() + a.getHeight() <= b.getY() || b.getY() + b.getHeight() <= a.getY();
                assertTrue(separees, "figures " + i + " et " + j + " se chevauchent");
            }
        }
        // une rangée : des figures dont les hauteurs se recouvrent
        Map<IhmEntiteRelation, Integer> rangee = new HashMap<>();
        int r = -1, bas = Integer.MIN_VALUE;
        for (IhmEntiteRelation f : figures.stream().sorted(Comparator.comparingInt(IhmEntiteRelation::getY)).toList()) {
            if (f.getY() >= bas) {
                r++;
            }
            bas = Math.max(bas, f.getY() + f.getHeight());
            rangee.put(f, r);
        }
        for (IhmLien l : liens) {
            assertEquals(1, Math.abs(rangee.get(l.getEntite()) - rangee.get(l.getRelation())), "deux figures liées sur des rangées non voisines");
        }
        // la figure isolée a sa propre rangée, après la plus profonde
        assertEquals(r, rangee.get(isolee));
        assertEquals(1, rangee.values().stream().filter(v -> v.equals(rangee.get(isolee))).count());
    }
}
