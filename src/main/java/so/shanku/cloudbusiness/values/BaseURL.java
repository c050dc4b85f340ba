/*
 * Plain holder of three URL strings, for login, registration and the splash image, with getters
 * and setters. Unlike most sibling values, it is not Serializable.
 */
package so.shanku.cloudbusiness.values;

public class BaseURL {
	private String url_login;		// 登陆url
	private String url_regist;
	private String url_splashimg;

	public String getUrl_login() {
		return url_login;
	}
	public void setUrl_login(String url_login) {
		this.url_login = url_login;
	}
	public String getUrl_regist() {
		return url_regist;
	}
	public void setUrl_regist(String url_regist) {
		this.url_regist = url_regist;
	}
	public String getUrl_splashimg() {
		return url_splashimg;
	}
	public void setUrl_splashimg(String url_splashimg) {
		this.url_splashimg = url_splashimg;
	}
	
	
}
