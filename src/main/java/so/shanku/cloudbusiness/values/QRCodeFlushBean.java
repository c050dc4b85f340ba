/*
 * Carries one message string, set by the constructor; the field is public.
 */
package so.shanku.cloudbusiness.values;

public class QRCodeFlushBean {
    public String message;

    public QRCodeFlushBean(String message) {
        this.message = message;
    }
}
