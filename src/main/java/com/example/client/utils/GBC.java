/*
 * Subclass of GridBagConstraints that takes grid position and size in the constructor; its setters
 * assign one or two constraint fields and return the same instance, so the calls can be chained
 * inside a single add call.
 */
package com.example.client.utils;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * GridBagConstraints 的链式写法
 */
public class GBC extends GridBagConstraints {
    private static final long serialVersionUID = 1L;

    /**
     * @param gridx      列
     * @param gridy      行
     * @param gridwidth  占据列数
     * @param gridheight 占据行数
     */
    public GBC(int gridx, int gridy, int gridwidth, int gridheight) {
        this.gridx = gridx;
        this.gridy = gridy;
        this.gridwidth = gridwidth;
        this.gridheight = gridheight;
    }

    public GBC setAnchor(int anchor) {
        this.anchor = anchor;
        return this;
    }

    public GBC setFill(int fill) {
        this.fill = fill;
        return this;
    }

    public GBC setWeight(double weightx, double weighty) {
        this.weightx = weightx;
        this.weighty = weighty;
        return this;
    }

    /**
     * All four sides get the same gap, held in a new Insets object on each call.
     */
    public GBC setInsets(int distance) {
        this.insets = new Insets(distance, distance, distance, distance);
        return this;
    }
}
