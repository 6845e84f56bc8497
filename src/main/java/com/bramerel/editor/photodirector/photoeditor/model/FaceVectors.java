/*
 * Holds five facial landmark points (eyes, ears, mouth) for an image and rescales them when the
 * image size changes. Serialization writes ten ints in a fixed order (leftEye, leftEar, rightEye,
 * rightEar, mouth), each as x then y. readExternal reads them back in that same order.
 */
package com.bramerel.editor.photodirector.photoeditor.model;

import android.graphics.Point;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class FaceVectors implements Externalizable {
    public transient Point leftEye;
    public transient Point leftEar;
    public transient Point rightEye;
    public transient Point rightEar;
    public transient Point mouth;

    /** For Externalizable: readExternal fills the points. */
    public FaceVectors() {
    }

    public FaceVectors(Point leftEye, Point leftEar, Point rightEye, Point rightEar, Point mouth) {
        this.leftEye = leftEye;
        this.leftEar = leftEar;
        this.rightEye = rightEye;
        this.rightEar = rightEar;
        this.mouth = mouth;
    }

    /**
     * Eyes and mouth are scaled only when all three are present, and the ears only as a pair. A
     * group that is only partly set is left as it is.
     */
    public void scale(int originalSize, int newSize) {
        if (this.leftEye != null && this.rightEye != null && this.mouth != null) {
            this.scale(this.leftEye, originalSize, newSize);
            this.scale(this.rightEye, originalSize, newSize);
            this.scale(this.mouth, originalSize, newSize);
        }

        if (this.leftEar != null && this.rightEar != null) {
            this.scale(this.leftEar, originalSize, newSize);
            this.scale(this.rightEar, originalSize, newSize);
        }

    }

    private void scale(Point point, int originalSize, int newSize) {
        // Multiplying before dividing keeps integer precision; for example, x = 150 scaled from
        // 600 to 400 gives 150 * 400 / 600 = 100. originalSize must not be zero.
        point.x = point.x * newSize / originalSize;
        point.y = point.y * newSize / originalSize;
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // A missing ear is written as (-1, -1), so it comes back as a Point at (-1, -1) rather
        // than as null.
        this.leftEye = new Point(in.readInt(), in.readInt());
        this.leftEar = new Point(in.readInt(), in.readInt());
        this.rightEye = new Point(in.readInt(), in.readInt());
        this.rightEar = new Point(in.readInt(), in.readInt());
        this.mouth = new Point(in.readInt(), in.readInt());
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        // Both eyes and the mouth must be non-null here, because only the ears get a placeholder
        // value.
        out.writeInt(this.leftEye.x);
        out.writeInt(this.leftEye.y);
        if (this.leftEar == null) {
            out.writeInt(-1);
            out.writeInt(-1);
        } else {
            out.writeInt(this.leftEar.x);
            out.writeInt(this.leftEar.y);
        }

        out.writeInt(this.rightEye.x);
        out.writeInt(this.rightEye.y);
        if (this.rightEar == null) {
            out.writeInt(-1);
            out.writeInt(-1);
        } else {
            out.writeInt(this.rightEar.x);
            out.writeInt(this.rightEar.y);
        }

        out.writeInt(this.mouth.x);
        out.writeInt(this.mouth.y);
    }
}
