/*
 * Contract for a named classifier that turns a float pixel array into a Classification.
 */
package com.elnovex.spacebooster.models;

public interface Classifier {
    String name();
    Classification recognize(final float[] pixels);

}
