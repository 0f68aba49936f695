/* Stand-in for JDAddressSelector's City model. */
package chihane.jdaddressselector.model;

public class City {
    public int id;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
