/*
 * Fetches the ad list for a position id, shows it on the splash view, then caches the raw response
 * under the splashactivity key. The ACache instance comes from setaCache and must be set before a
 * successful response arrives.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.utils.ACache;
import so.shanku.cloudbusiness.values.IndexAdValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.SplashView;

public class SplashPresenterImpl implements SplashPresenter {
	
	private SplashView splashView;
	private BaseRequestModelImpl splashModel ;
	private ACache aCache ;

    public SplashPresenterImpl(SplashView splashView) {
		super();
		this.splashView=splashView;
		splashModel = BaseRequestModelImpl.getInstance();
		
	}
	
	@Override
	public void getSplashImage(int id) {
		splashModel.getAdList(id, new HttpRequestCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
                         getSuccess(jsonObject);
                
				
			}
			@Override
			public void onError(StatusValues values) {
			}
		});
	}
	
	/**
	 * 
	 * @param jsonObject 结果
	 * 成功后
	 */
	public void getSuccess (JSONObject jsonObject ){
      try {
    	  ArrayList<IndexAdValues> list = new ArrayList<>();
    	  // A missing da_list throws before the view is called, and the exception is only printed.
    	  JSONArray array = jsonObject.getJSONArray("da_list");
    	  for (int i = 0; i < array.length(); i++) {
    		  JSONObject obj = array.getJSONObject(i);
    		  IndexAdValues advValue = new Gson().fromJson(obj.toString(), IndexAdValues.class);
    		  list.add(advValue);
			}
    	  splashView.V_ShowImage(list);
    	  // This runs after the view has already been shown. A null cache therefore throws here
    	  // without undoing the display, and the catch below only prints it.
    	  aCache.put("splashactivity",jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		
		}
		
	}

	public ACache getaCache() {
		return aCache;
	}

	public void setaCache(ACache aCache) {
		this.aCache = aCache;
	}
}
