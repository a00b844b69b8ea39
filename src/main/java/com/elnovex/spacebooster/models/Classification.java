/*
 * Holds a classifier's result: a confidence and a label, which stay -1 and null until same-package
 * code calls update, plus optional raw output values and label names that are set separately.
 */
package com.elnovex.spacebooster.models;

public class Classification {
    private float conf = -1F;
    private String label = null;
    Float[] output = null;
    String []labels=null;

    Classification() {
    }
    void update(float conf, String label) {
        this.conf = conf;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public float getConf() {
        return conf;
    }
    public void setOutput (Float[] output){this.output=output;}
    public void setLabels(String[] labels){this.labels=labels;}

    public Float[] getOutput( ){return output;}
    public String[] getLabels(){return labels;}
}
