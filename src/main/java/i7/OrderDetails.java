package i7;

/**
 * Who ordered, where to and for how much; the store notification reads it.
 */
public class OrderDetails {

    public String name;
    public String address;
    public double price;

    public OrderDetails() {

    }

    public OrderDetails(String name, String address, double price) {
        this.name = name;
        this.address = address;
        this.price = price;
    }
}
