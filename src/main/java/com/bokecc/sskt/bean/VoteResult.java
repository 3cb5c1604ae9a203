/*
 * Carries the outcome of one vote for display: the vote's id, type and option count, how many
 * answered, the correct answer and one Statistic per option. The correct answer sits in one of two
 * fields, an int array or a single int, and nothing here ties either to voteType, so the reader
 * must pick by type. Every field is filled one by one through setters, with no checks.
 */
package com.bokecc.sskt.bean;

import java.util.ArrayList;

/**
 * Result of a vote: correct option(s) and the count per option.
 */
public class VoteResult {
    private int answerCount;
    private int[] correctOptionMul;
    private int correctOptionSingle;
    private boolean set;
    private ArrayList<Statistic> statistics;
    private int voteCount;
    private String voteId;
    private int voteType;

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    /**
     * Returns the stored array itself, so a caller that changes its entries changes this result
     * too; it is null until set.
     */
    public int[] getCorrectOptionMul() {
        return correctOptionMul;
    }

    public void setCorrectOptionMul(int[] correctOptionMul) {
        this.correctOptionMul = correctOptionMul;
    }

    public int getCorrectOptionSingle() {
        return correctOptionSingle;
    }

    public void setCorrectOptionSingle(int correctOptionSingle) {
        this.correctOptionSingle = correctOptionSingle;
    }

    public boolean isSet() {
        return set;
    }

    public void setSet(boolean set) {
        this.set = set;
    }

    /**
     * The list is shared, not copied, in both directions, so changes made through it show here; it
     * is null until set.
     */
    public ArrayList<Statistic> getStatistics() {
        return statistics;
    }

    public void setStatistics(ArrayList<Statistic> statistics) {
        this.statistics = statistics;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    /** Count of one option. */
    public static class Statistic {
        private int count;
        private int option;
        /**
         * The percentage is kept as text exactly as given; nothing here derives it from count and
         * answerCount.
         */
        private String percent;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getOption() {
            return option;
        }

        public void setOption(int option) {
            this.option = option;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }

}
