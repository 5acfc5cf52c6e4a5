/*
 * Holds two read-only strings, opinion and feedback, each null when absent.
 */
package com.galveto.zhagen.modle;

public class FeedBackBean {
    private String opinion;
    private String feedback;

    public String getOpinion() {
        return opinion;
    }

    public String getFeedback() {
        return feedback;
    }
}
