/*
 * Response wrapping a single EvalulistBean with content text, ctime as a String and an int star;
 * LookSubmitRequest declares content and star with the same names and types.
 */
package com.galveto.zhagen.http.net;

public class EvaluDetailsResponse extends BaseResponse {
    private EvalulistBean evalulist;

    public EvalulistBean getEvalulist() {
        return evalulist;
    }

    public static class EvalulistBean {
        private String content;
        private String ctime;
        private int star;

        public String getContent() {
            return content;
        }

        public String getCtime() {
            return ctime;
        }

        public int getStar() {
            return star;
        }
    }
}
