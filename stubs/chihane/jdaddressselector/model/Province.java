/* Stand-in for JDAddressSelector's Province model. */
package chihane.jdaddressselector.model;

public class Province {
    public int id;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
