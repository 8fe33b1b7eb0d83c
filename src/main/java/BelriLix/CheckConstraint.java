/*
 * Holds a named CHECK expression as two mutable strings; copier builds a second object with the
 * same name and expression, so later setter calls on either one leave the other unchanged.
 */
package BelriLix;

/**
 * Contrainte CHECK : un nom et son expression.
 */
public class CheckConstraint {

    private String name;
    private String expression;

    public CheckConstraint copier() {
        CheckConstraint c = new CheckConstraint();
        c.setName(name);
        c.setExpression(expression);
        return c;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }
}
