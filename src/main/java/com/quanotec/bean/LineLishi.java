package com.quanotec.bean;

/**
 * A destination of a line that has been visited (history).
 */
public class LineLishi {
    private String destid;

    /**
     * Only the destination id is kept, which is enough to mark it as visited.
     */
    public LineLishi(String destid) {
        this.destid = destid;
    }

    public String getDestid() {
        return destid;
    }
}
