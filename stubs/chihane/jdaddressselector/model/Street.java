/* Stand-in for JDAddressSelector's Street model. */
package chihane.jdaddressselector.model;

public class Street {
    public int id;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
