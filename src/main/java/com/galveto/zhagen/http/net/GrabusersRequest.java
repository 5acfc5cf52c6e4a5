/*
 * Request built in one step from five String filter and sort values in the order sex,
 * constellation, agentfee, sortfield, sort; since all five are Strings, swapped arguments still
 * compile.
 */
package com.galveto.zhagen.http.net;

public class GrabusersRequest extends BaseRequest {
    private String sex;
    private String constellation;
    private String agentfee;
    private String sortfield;
    private String sort;

    public GrabusersRequest(String sex, String constellation, String agentfee, String sortfield, String sort) {
        this.sex = sex;
        this.constellation = constellation;
        this.agentfee = agentfee;
        this.sortfield = sortfield;
        this.sort = sort;
    }
}
