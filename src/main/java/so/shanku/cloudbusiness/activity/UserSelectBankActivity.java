/*
 * Lets the user pick a bank from a list that the presenter loads, and returns the chosen name to
 * the caller as the "bank_name" extra with RESULT_OK. Each resume requests the list.
 * v_getBankListSuccess stores the list in both sourceDateList and dataList and drops the old
 * filter. Each keystroke in the search box runs BankFilter over sourceDateList, and publishResults
 * replaces dataList and the adapter. This keeps dataList equal to the rows on screen, so item
 * clicks can index into it.
 */
package so.shanku.cloudbusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.BankAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.BankPresenterImpl;
import so.shanku.cloudbusiness.values.Bank;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.BankView;

/**
 * 选择银行，选中的银行名以 bank_name 返回
 */

public class UserSelectBankActivity extends BaseActivity implements BankView,View.OnClickListener,AdapterView.OnItemClickListener{

    private BankPresenterImpl bankPresenter;
    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private EditText edContent;
    private ImageButton imgClear;

    private BankAdapter bankAdapter;
    /**
     * Rows currently shown. Each load or filter result replaces this list, and onItemClick reads
     * from it.
     */
    private List<Bank> dataList = new ArrayList<>();
    /**
     * Full list from the last non-empty load; the filter searches this one.
     */
    private List<Bank> sourceDateList = new ArrayList<>();
    private ListView mListView;

    private BankFilter filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_select_bank);
        initViews();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched again, with a new presenter, whenever the
        // screen comes back to the front.
        initDate();
    }

    private void initDate(){
        bankPresenter = new BankPresenterImpl(this);
        bankPresenter.getBankList();
    }

    private void initViews(){
        btnLeft = (ImageView)findViewById(R.id.img_back);
        btnRight = (TextView)findViewById(R.id.btn_next);
        btnRight.setText("保存");
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText("选择银行");

        edContent = (EditText)findViewById(R.id.ed_search_content);
        imgClear = (ImageButton)findViewById(R.id.img_search_clear);
        mListView = (ListView)findViewById(R.id.list_data);
        mListView.setOnItemClickListener(this);

        edContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while there is text to clear.
                if(s.length() > 0){
                    imgClear.setVisibility(View.VISIBLE);
                }else{
                    imgClear.setVisibility(View.GONE);
                }
                // Filtering runs off the UI thread and the result arrives later in publishResults;
                // an empty query brings back the whole list.
                getFilter().filter(s);


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    private void setListener(){
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        imgClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.img_search_clear:
                // Clearing the text fires onTextChanged with an empty string, which hides this
                // button and restores the full list.
                edContent.getText().clear();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent data = new Intent();
        // i is the position in the displayed, possibly filtered, list, so dataList must be the
        // same list the adapter shows.
        data.putExtra("bank_name",dataList.get(i).getName());
        setResult(Activity.RESULT_OK,data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void v_getBankListSuccess(ArrayList<Bank> banks) {

        // A null or empty response leaves the earlier lists in place, and the adapter is still
        // rebuilt from them.
        if(banks != null && banks.size() > 0){
            dataList = banks;
            sourceDateList = banks;
            // Dropping the filter makes the next keystroke build one around the new list instead
            // of the old one.
            filter = null;
        }
        bankAdapter = new BankAdapter(this,dataList);
        mListView.setAdapter(bankAdapter);
    }

    @Override
    public void v_getBankListFail(StatusValues statusValues) {

    }

    /**
     * Built lazily on a keystroke. It keeps the last full bank list loaded and filters that list
     * until a new list arrives.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new BankFilter(sourceDateList);
        }
        return filter;
    }


    private class BankFilter extends Filter {

        private List<Bank> original;


        //定义一个构造方法，将原始的数据的集合传入
        public BankFilter(List<Bank> objects) {
            this.original = objects;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // With no query the original list itself is returned, so dataList and sourceDateList
            // become the same object again.
            if (prefix == null || prefix.length() == 0) {
                results.values = original;
                results.count = original.size();
            }else{
                List<Bank> newValues = new ArrayList<>();
                String prefixString=prefix.toString();

                for(int i=0;i<original.size();i++){
                    Bank bank = original.get(i);
                    // Case-sensitive substring match anywhere in the name, so "工商" matches
                    // "中国工商银行". Banks with an empty name are left out of any non-empty search.
                    if(!TextUtils.isEmpty(bank.getName()) && bank.getName().indexOf(prefixString)>-1){
                        newValues.add(original.get(i));
                    }
                }

                results.values=newValues;
                results.count=newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread, so the adapter can be swapped here.
            dataList = (List<Bank>) results.values;
            if(dataList != null){
                bankAdapter = new BankAdapter(UserSelectBankActivity.this,dataList);
                mListView.setAdapter(bankAdapter);
            }


        }
    }



}
