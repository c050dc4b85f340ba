/*
 * Holds a supplier's details as a Serializable record with getters only: id, company name, contact
 * phone, company image, licence image list, status and validation info.
 */
package so.shanku.cloudbusiness.business.values;

import java.io.Serializable;
import java.util.List;

public class SuppliersDetailsValues implements Serializable {
    private String id;
    private String company_name;
    private String contact_tel;
    private String company_image;
    /**
     * Stays null unless filled, and getLicense_image_list returns this same list object, not a
     * copy.
     */
    private List<String> license_image_list;
    private int status;
    private String validate_info;

    public String getId() {
        return id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getContact_tel() {
        return contact_tel;
    }

    public String getCompany_image() {
        return company_image;
    }

    public List<String> getLicense_image_list() {
        return license_image_list;
    }

    public int getStatus() {
        return status;
    }

    public String getValidate_info() {
        return validate_info;
    }
}
