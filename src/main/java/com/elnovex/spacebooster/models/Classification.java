package com.elnovex.spacebooster.models;

public class Classification {
    /**
     * -1 and null mark an instance that update has not filled yet.
     */
    private float conf = -1F;
    private String label = null;
    Float[] outPut = null;
    String []labEl=null;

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
    public void setOutPut (Float[] val){outPut=val;}
    public void setLabEl(String[] val1){labEl=val1;}

    public Float[] getOutPut( ){return outPut;}
    public String[] getLabEl(){return labEl;}
}
