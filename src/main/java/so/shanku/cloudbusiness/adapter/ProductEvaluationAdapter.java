/*
 * Builds one editable row per product on an evaluation screen and writes the user's input back
 * into shared objects. It shows the product picture, title, spec text, recommended tag labels and
 * an image grid. Each row's listeners remember the row position and write the star score, comment
 * text, anonymity flag and chosen tags into the comment at the same index of appraiseInfo's
 * comment list. So item_list, that comment list and imageItemList are read by the same index and
 * must each cover every row position. Grid taps on the add cell are passed to the activity, which
 * can hand back new image lists through setData.
 */
package so.shanku.cloudbusiness.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.ProductEvaluationActivity;
import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.values.AppraiseInfoEntity;
import so.shanku.cloudbusiness.values.Comment;
import so.shanku.cloudbusiness.values.ProductEvaluationValues;
import so.shanku.cloudbusiness.view.RatingBar;
import so.shanku.cloudbusiness.widget.NotScrollGridView;

public class ProductEvaluationAdapter extends BaseAdapter {

    private ProductEvaluationActivity activity;
    private AppraiseInfoEntity appraiseInfo; //评价内容
    /**
     * One image list per product row, at the same index as item_list; the constructor argument
     * replaces this initial empty list.
     */
    private List<ArrayList<ImageItemT>> imageItemList = new ArrayList<>();        //上传的图片数据
    private List<ProductEvaluationValues.ItemListBean> item_list;         //商品信息队列

    public ProductEvaluationAdapter(ProductEvaluationActivity activity, List<ProductEvaluationValues.ItemListBean> item_list, List<ArrayList<ImageItemT>> imageItemList, AppraiseInfoEntity appraiseInfo, int type) {
        this.activity = activity;
        this.imageItemList = imageItemList;
        this.appraiseInfo = appraiseInfo;
        this.item_list = item_list;
        this.type = type;
    }

    /**
     * Kept as a field and reassigned on every getView call; the listeners never read it, they
     * capture the row position instead.
     */
    private ViewHolder viewHolder;

    //0 可评价 1 不可评价
    private int type = 0;


    /**
     * Replaces all image lists and redraws every row, so each row's grid adapter is rebuilt from
     * the new lists.
     */
    public void setData(List<ArrayList<ImageItemT>> imageItemList) {
        this.imageItemList = imageItemList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null product list gives zero rows, so getView is never asked for a position.
        return item_list == null ? 0:item_list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Rows are inflated once and then recycled; the holder is kept in the row's tag so later
        // binds skip the findViewById lookups.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.adapter_product_evaluation, null);
            viewHolder.gridView = (NotScrollGridView) view.findViewById(R.id.gridview);
            viewHolder.imageview = (ImageView) view.findViewById(R.id.imageview);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.ratingBar = (RatingBar) view.findViewById(R.id.rb);
            viewHolder.edittext = (EditText) view.findViewById(R.id.edittext);
            viewHolder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            viewHolder.labelsView = (LabelsView) view.findViewById(R.id.labels);
            viewHolder.specificationsTv = (TextView) view.findViewById(R.id.specifications_tv);
            viewHolder.anonymity_ll = (LinearLayout) view.findViewById(R.id.anonymity_ll);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Type 1 is the read-only mode, so tag labels, the image grid and the anonymity row are
        // hidden.
        if (type == 1) {
            viewHolder.labelsView.setVisibility(View.GONE);
            viewHolder.gridView.setVisibility(View.GONE);
            viewHolder.anonymity_ll.setVisibility(View.GONE);
        }

        ProductEvaluationValues.ItemListBean itemListBean = item_list.get(position);

        // A new listener is set on every bind, so a recycled row writes its score into the comment
        // of the product it now shows.
        viewHolder.ratingBar.setOnRatingChangeListener(new RatingChangeListener(position));
        // The EditText's tag holds the watcher from the previous bind; without removing it, a
        // recycled row would keep writing text into the previous product's comment as well.
        TextWatcherListener oldWatcher = (TextWatcherListener) viewHolder.edittext.getTag();
        if (oldWatcher != null) {
            viewHolder.edittext.removeTextChangedListener(oldWatcher);
        }
        TextWatcherListener textWatcher = new TextWatcherListener(position);
        viewHolder.edittext.setTag(textWatcher);
        viewHolder.edittext.addTextChangedListener(textWatcher);
        // The listener is cleared before the saved state is restored, so setChecked cannot fire
        // the old position's listener and overwrite another comment's flag.
        viewHolder.checkbox.setOnCheckedChangeListener(null);
        viewHolder.checkbox.setChecked("1".equals(appraiseInfo.getComment_list().get(position).getIs_anonymous()));
        viewHolder.checkbox.setOnCheckedChangeListener(new CheckedChangeListener(position));



        // A new grid adapter is built on every bind from this row's own image list.
        ProductEvaluationGridviewAdapter productEvaluationGridviewAdapter = new ProductEvaluationGridviewAdapter(activity, imageItemList.get(position));
        viewHolder.gridView.setAdapter(productEvaluationGridviewAdapter);
        viewHolder.gridView.setOnItemClickListener(new GridviewOnItemClickListener(position));

        Glide.with(activity).load(itemListBean.getMain_pic()).asBitmap().placeholder(R.mipmap.icon_load_default).error(R.mipmap.icon_load_default).into(viewHolder.imageview);
        viewHolder.name.setText(itemListBean.getTitle());
        viewHolder.specificationsTv.setText(itemListBean.getSku_key_name());
        // Selected labels are restored from the indexes in getTagPosition, which LabelsListener
        // keeps in step with the comment's tag_list.
        viewHolder.labelsView.setLabels(itemListBean.getRecommend_comment_list());
        viewHolder.labelsView.setSelects(itemListBean.getTagPosition());
        viewHolder.labelsView.setOnLabelClickListener(new LabelsListener(position));


        return view;
    }

    /**
     * GridView 点击事件
     */
    class GridviewOnItemClickListener implements AdapterView.OnItemClickListener {

        private int mposition;

        private GridviewOnItemClickListener(int position) {
            this.mposition = position;
        }


        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            //  +号 点击触发事件
            if (imageItemList.get(mposition).get(i).name != null && imageItemList.get(mposition).get(i).name.equals("-1")) {
                activity.onClinkGridview(mposition, i, view);
            }
        }
    }

    /**
     * 点击标签接口回调
     */
    class LabelsListener implements LabelsView.OnLabelClickListener {
        private int mposition;

        public LabelsListener(int position) {
            this.mposition = position;
        }

        @Override
        public void onLabelClick(TextView label, Object data, int position) {
            // A click toggles the label. Example: the first click on label index 2 adds index 2
            // and its text; a second click removes both. Integer.valueOf makes the list remove by
            // value, not by index.
            List<String> commentList = appraiseInfo.getComment_list().get(mposition).getTag_list();
            if(commentList.contains(data)){
                commentList.remove(data);
                item_list.get(mposition).getTagPosition().remove(Integer.valueOf(position));
            }else{
                item_list.get(mposition).getTagPosition().add(position);
                commentList.add(data.toString());
            }
        }
    }


    /**
     * 星星评论 星数 回调
     */
    class RatingChangeListener implements RatingBar.OnRatingChangeListener {

        private int position;

        public RatingChangeListener(int position) {
            this.position = position;
        }


        @Override
        public void onRatingChange(float ratingCount) {
            // The rating is cut down to an int before it is stored as a string, so 4.5 stars is
            // saved as "4".
            appraiseInfo.getComment_list().get(position).setScore(String.valueOf((int) ratingCount));
        }
    }

    /**
     * 匿名评价 回调
     */
    class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        private int position;

        public CheckedChangeListener(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The flag is stored as the string "1" for anonymous and "0" otherwise, which matches
            // how getView reads it back.
            if (isChecked) {
                appraiseInfo.getComment_list().get(position).setIs_anonymous("1");       //匿名
            } else {
                appraiseInfo.getComment_list().get(position).setIs_anonymous("0");       //不是匿名
            }
        }
    }

    /**
     * 评论内容 回调
     */
    class TextWatcherListener implements TextWatcher {

        private int position;

        public TextWatcherListener(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The whole current text is stored after every change, not just the part that was
            // edited.
            appraiseInfo.getComment_list().get(position).setContent(s.toString());
        }
    }

    class ViewHolder {
        LabelsView labelsView;          //评论标签
        TextView specificationsTv;      //商品规格
        NotScrollGridView gridView;         //评论图片
        ImageView imageview;                        //商品图片
        TextView name;                              //商品名称
        EditText edittext;                                    //评论内容
        RatingBar ratingBar;                            //星数评论
        CheckBox checkbox;                              //匿名评价
        LinearLayout anonymity_ll;                                   //匿名评价
    }


}
