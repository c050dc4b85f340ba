/*
 * Serves a screen that both lists withdrawals page by page and submits a withdrawal. The list
 * arrives with its Page data, a successful withdrawal arrives with an info string, and each
 * failure gets a StatusValues.
 */
package so.shanku.cloudbusiness.view;

import java.util.List;

import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.WithDrawValues;

public interface WithdrawDepositView {

    /**
     * Page comes before the list here, the reverse of the order WithDrawView uses.
     */
    void getWithdrawListSucceed(Page page,List<WithDrawValues> list);

    void getWithdrawListFailure(StatusValues values);

    void withdrawSucceed(String info);

    void withdrawFailure(StatusValues values);
}
