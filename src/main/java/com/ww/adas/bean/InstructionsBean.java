/*
 * A list of instructions, each an int id and a name. There are no setters, so getData returns null
 * until something fills the list.
 */
package com.ww.adas.bean;

import java.util.List;

public class InstructionsBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int instructionId;
        private String instructionName;

        public int getInstructionId() {
            return instructionId;
        }

        public String getInstructionName() {
            return instructionName;
        }
    }
}
