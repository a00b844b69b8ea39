/*
 * Holds one scanned image: its file, the class it was put in with a confidence, a flag marking it
 * for deletion, and extras such as raw image bytes and file size. One constructor rebuilds an item
 * from stored values. The other derives the class and confidence from per-class scores and applies
 * threshold rules. Both take the date from the file's last-modified time.
 */
package com.elnovex.spacebooster;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

public class ImgRView implements Serializable
{
    public byte[] getImageBitmap() {
        return imageBitmap;
    }

    public void setImageBitmap(byte[] imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    byte[] imageBitmap;
    File imgPath;
    int id;
    String imgName;
    Float classifiedAsConf;

    String[] allClass;
    String classifiedAsName;
    Float[] confLevel;
    boolean markedForDel;
    private Date dateTime;
    Long fileSize;

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Used when reading database rows. It takes the class and confidence as given and fills
     * confLevel and allClass with fixed two-element defaults instead of stored scores. A file that
     * does not exist reports last-modified 0, so its date becomes the epoch.
     */
    public ImgRView(File imgPath, Float classifiedAsConf, String classifiedAsName, boolean markedForDel)
    {
        this.imgPath = imgPath;
        this.id = 0;
        this.imgName=imgPath.getName();
        this.confLevel=new Float[]{0.5f,0.5f};
        this.allClass=new String[]{"aa","bb",};
        this.markedForDel=markedForDel;
        this.classifiedAsConf=classifiedAsConf;
        this.classifiedAsName=classifiedAsName;
        this.imageBitmap=null;
        this.fileSize=0L;
        this.dateTime=new Date(this.imgPath.lastModified());
    }

    /**
     * Logistic function: x=0 gives 0.5, and large positive x tends towards 1.
     */
    public  static double sigmoid(double x)
    {
        return ( 1 / ( 1 + Math.pow(Math.E,(-1*x))));
    }

    /**
     * confLevel and allClass must be non-empty and the same length, and confLevel[i] is the score
     * for class allClass[i].
     */
    public ImgRView(int id, String imgName, File imgPath, Float[] confLevel, String[] allClass, boolean markedForDel, byte[] imageBitmap, Long fileSize)
    {
        this.id = id;
        this.imgName=imgName;
        this.imgPath = imgPath;
        this.confLevel = confLevel;
        this.allClass = allClass;
        this.markedForDel=markedForDel;
        this.fileSize=fileSize;
        // Picks the highest score, and the strict > keeps the first index on ties. Example: scores
        // {0.3, 0.55} with classes {"notmeme","meme"} give index 1, "meme", 0.55.
        Float currentMax=-1.0f;
        int index=0;
        for (int i=0; i<confLevel.length; i++)
        {
            if(confLevel[i]>currentMax)
            {
                currentMax=confLevel[i];
                index=i;
            }
        }

        this.classifiedAsConf=confLevel[index];
        this.classifiedAsName=allClass[index];
        // A "meme" below 0.6 is renamed "notmeme" but keeps its score, so the example above ends
        // as notmeme at 0.55.
        if(this.classifiedAsName.equals("meme")&&this.classifiedAsConf< 0.6f){
            this.classifiedAsName="notmeme";
        }
        this.imageBitmap=imageBitmap;
        this.dateTime=new Date(this.imgPath.lastModified());
        // Any class at 0.999 or higher whose path contains "whatsapp", in any letter case, is
        // raised to 1.0 and marked for deletion.
        if(   getClassifiedAsConf()>=0.999f  && getImgPath().getAbsolutePath().toLowerCase().contains("whatsapp") )
        {
            setClassifiedAsConf(1.0f);
            setMarkedForDel(true);
        }

    }

    public String getClassifiedAsName() {
        return classifiedAsName;
    }

    public void setClassifiedAsName(String classifiedAsName) {
        this.classifiedAsName = classifiedAsName;
    }

    public Float getClassifiedAsConf() {
        return classifiedAsConf;
    }

    public void setClassifiedAsConf(Float classifiedAsConf) {
        this.classifiedAsConf = classifiedAsConf;
    }

    public String[] getAllClass() {
        return allClass;
    }

    public void setAllClass(String[] allClass) {
        this.allClass = allClass;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public File getImgPath() {
        return imgPath;
    }

    public void setImgPath(File imgPath) {
        this.imgPath = imgPath;
    }

    public Float[] getConfLevel() {
        return confLevel;
    }

    public void setConfLevel(Float[] confLevel) {
        this.confLevel = confLevel;
    }

    public boolean isMarkedForDel() {
        return markedForDel;
    }

    public void setMarkedForDel(boolean markedForDel) {
        this.markedForDel = markedForDel;
    }
}
