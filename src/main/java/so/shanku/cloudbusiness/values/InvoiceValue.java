/*
 * An invoice heading with fields for both a person and a company; title_type decides which set
 * applies. Every field but title has a setter, so a form can fill the heading before it is sent.
 * equals and hashCode depend on id alone, so lists and hash sets treat two headings with the same
 * id as one.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

/**
 * An invoice heading. title_type 1 is a person (user_name), otherwise a company.
 */
public class InvoiceValue implements Serializable {
    private int id;
    /**
     * A new object has title_type 0, which falls on the company side.
     */
    private int title_type;
    private String title;
    private String user_name;
    private String company_name;
    private String company_tax_no;
    private String company_address;
    private String company_contact;
    private String company_bank_name;
    private String company_bank_account_no;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTitle_type() {
        return title_type;
    }

    public void setTitle_type(int title_type) {
        this.title_type = title_type;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_tax_no() {
        return company_tax_no;
    }

    public void setCompany_tax_no(String company_tax_no) {
        this.company_tax_no = company_tax_no;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getCompany_contact() {
        return company_contact;
    }

    public void setCompany_contact(String company_contact) {
        this.company_contact = company_contact;
    }

    public String getCompany_bank_name() {
        return company_bank_name;
    }

    public void setCompany_bank_name(String company_bank_name) {
        this.company_bank_name = company_bank_name;
    }

    public String getCompany_bank_account_no() {
        return company_bank_account_no;
    }

    public void setCompany_bank_account_no(String company_bank_account_no) {
        this.company_bank_account_no = company_bank_account_no;
    }

    /** One heading per id: the invoice dialogs find and remove headings by an id-only copy. */
    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) is false, and a subclass with the same id
        // still counts as equal. For example, a full heading with id 7 and a copy holding only id
        // 7 are equal, so list.remove(copy) removes the full heading.
        return o instanceof InvoiceValue && ((InvoiceValue) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returning id keeps hashCode consistent with equals, since equal ids give equal hashes.
        // Changing id after putting the heading in a HashSet or HashMap leaves it in the wrong
        // bucket.
        return id;
    }
}
