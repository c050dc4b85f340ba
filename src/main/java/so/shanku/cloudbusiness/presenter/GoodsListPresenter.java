package so.shanku.cloudbusiness.presenter;

/**
 * The overloads differ in which filters are sent: category only, keyword with category type and
 * id, keyword only, or keyword with category id. Only getAllGoodsList takes an explicit page
 * number.
 */
public interface GoodsListPresenter {
    /**
     * 根据分类加载商品列表
     * @param cateId 分类id
     * @param asc_desc 排序方式
     * @param pageSize 每页显示几条
     */
    public void getGoodsListByCategory(int cateId, String asc_desc, String sortField, int pageSize);


    /**
     * 搜索分类加载商品列表
     * @param keyword 关键字
     * @param cateType 分类类型
     * @param cateId 分类id
     * @param asc_desc 升序、降序
     * @param sortField 排序标识
     * @param pageSize 展示条数
     */
    public void getGoodsListByCategory(String keyword, int cateType, int cateId, String asc_desc, String sortField, int pageSize);


    /**
     * 获取所有的商品列表
     * @param page 页码
     * @param pageSize 每页显示多少条
     * @param asc_desc 排序方式
     * @param sortField 排序属性
     * @param cateId 分类id
     */
    public void getAllGoodsList(int page, int pageSize, String asc_desc, String sortField, int cateId);
    /**
     * 根据关键字加载商品列表
     * @param keyword 关键字
     * @param asc_desc 排序方式
     * @param pageSize 每页显示几条
     */
    public void getGoodsListByKeywords(String keyword, String asc_desc, String sortField, int pageSize);

    /**
     * 根据关键字加载商品列表带分类
     * @param keyword 关键字
     * @param cateId 分类
     * @param asc_desc 排序方式
     * @param sortField 排序属性
     * @param pageSize 每页显示几条
     */
    public void getGoodsListByKeywords(String keyword,  int cateId, String asc_desc, String sortField,int pageSize);
}
