package com.obdarel.looparabia.model;

import java.util.List;

/**
 * The poll of a home-feed "today_poll" entry: its choices with their vote counts.
 */
public class TodayPoll {

    private List<Option> option_list;

    public List<Option> getOption_list() {
        return option_list;
    }

    public void setOption_list(List<Option> option_list) {
        this.option_list = option_list;
    }

    /**
     * One choice: its id (sent when voting), its text and its vote count as numeric text.
     */
    public static class Option {

        private String chid;
        private String chtext;
        private String chvotes;
        /**
         * Screen state only: the choice picked before voting.
         */
        private transient boolean selected;

        public String getChid() {
            return chid;
        }

        public String getChtext() {
            return chtext;
        }

        public String getChvotes() {
            return chvotes;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
