/* Stand-in for JDAddressSelector's County model. */
package chihane.jdaddressselector.model;

public class County {
    public int id;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
