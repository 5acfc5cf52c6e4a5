/*
 * Response holding a three-level tree: each ValBean has a name and a list of AreaBean, and each
 * AreaBean has a name and a list of DistrictBean.
 */
package com.galveto.zhagen.http.net;

import java.io.Serializable;
import java.util.List;

public class DistrictResponse extends BaseResponse {
    private List<ValBean> val;

    public List<ValBean> getVal() {
        return val;
    }

    public static class ValBean {
        private String name;
        private List<AreaBean> area;

        public String getName() {
            return name;
        }

        public List<AreaBean> getArea() {
            return area;
        }

        public static class AreaBean {
            private String name;
            private List<DistrictBean> district;

            public String getName() {
                return name;
            }

            public List<DistrictBean> getDistrict() {
                return district;
            }

            /**
             * Only this innermost level is Serializable, so it can be handed on as a Serializable
             * value while the outer levels cannot.
             */
            public static class DistrictBean implements Serializable {
                private String id;
                private String name;
                /**
                 * hide is kept as a String, so callers compare it as text rather than testing it
                 * as a boolean.
                 */
                private String hide;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getHide() {
                    return hide;
                }
            }
        }
    }
}
