/*
 * A delivery address: contact name and mobile, a city array, area, street address and an
 * is_default flag. getAddressStr builds the display string from city and address only, so area,
 * name and mobile are not part of it.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class UserAddress implements Serializable {
    private int id;
    private String name;
    private String mobile;
    /**
     * City parts in order; getAddressStr appends them as they stand and skips the array when it is
     * null.
     */
    private String[] city;
    private String area;
    private String address;
    private int is_default;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String[] getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIs_default() {
        return is_default;
    }

    /**
     * The city parts joined with no separator, then the street address, as the order details show
     * it: {"A省","B市"} and "C路1号" give "A省B市C路1号".
     */
    public String getAddressStr() {
        StringBuilder sb = new StringBuilder();
        // A null city or a null address adds nothing, so when both are null the result is an empty
        // string rather than an exception.
        if (city != null) {
            for (String part : city) {
                sb.append(part);
            }
        }
        if (address != null) {
            sb.append(address);
        }
        return sb.toString();
    }
}
