package so.shanku.cloudbusiness.score.fragment;

import so.shanku.cloudbusiness.base.BaseFragment;

/**
 * 积分兑换商品
 */
public class ScoreGoodsExchangeFragment extends BaseFragment {

}
