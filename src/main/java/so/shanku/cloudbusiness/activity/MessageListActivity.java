/*
 * Creates the base activity and nothing else: no layout is set and no views or data are loaded.
 */
package so.shanku.cloudbusiness.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import so.shanku.cloudbusiness.base.BaseActivity;

public class MessageListActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
}
