package so.shanku.cloudbusiness.widget;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.values.CityModel;
import so.shanku.cloudbusiness.values.DistrictModel;
import so.shanku.cloudbusiness.values.ProvinceModel;

/**
 * 省市区数据（assets/city.xml）的SAX解析：
 * &lt;root&gt;&lt;province name&gt;&lt;city name&gt;&lt;district name zipcode/&gt;...
 * Each city and province gets its list even when it is empty.
 */
public class XmlParserHandler extends DefaultHandler {

    private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();

    private ProvinceModel provinceModel;
    private CityModel cityModel;

    public XmlParserHandler() {
    }

    /**
     * 解析结束后取得省份列表
     */
    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startDocument() throws SAXException {
        provinceList = new ArrayList<ProvinceModel>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String tag = localName == null || localName.length() == 0 ? qName : localName;
        if ("province".equals(tag)) {
            provinceModel = new ProvinceModel();
            provinceModel.setName(attributes.getValue("name"));
            provinceModel.setCityList(new ArrayList<CityModel>());
        } else if ("city".equals(tag)) {
            cityModel = new CityModel();
            cityModel.setName(attributes.getValue("name"));
            cityModel.setDistrictList(new ArrayList<DistrictModel>());
        } else if ("district".equals(tag)) {
            DistrictModel districtModel = new DistrictModel();
            districtModel.setName(attributes.getValue("name"));
            districtModel.setZipcode(attributes.getValue("zipcode"));
            if (cityModel != null) {
                cityModel.getDistrictList().add(districtModel);
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String tag = localName == null || localName.length() == 0 ? qName : localName;
        if ("city".equals(tag)) {
            if (provinceModel != null && cityModel != null) {
                provinceModel.getCityList().add(cityModel);
            }
            cityModel = null;
        } else if ("province".equals(tag)) {
            if (provinceModel != null) {
                provinceList.add(provinceModel);
            }
            provinceModel = null;
        }
    }
}
