package so.shanku.cloudbusiness.values;

import java.io.Serializable;

/**
 * A bank account the user can withdraw to, from withdraw_bank_list. Its id is the bank_id a
 * withdrawal to this saved account sends.
 */
public class WithDrawData implements Serializable {
    private int id;
    private String bank_name;
    private String bank_address;
    private String account_name;
    private String account_no;

    public int getId() {
        return id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_address() {
        return bank_address;
    }

    public String getAccount_name() {
        return account_name;
    }

    public String getAccount_no() {
        return account_no;
    }
}
