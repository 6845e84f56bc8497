package com.bramerel.editor.photodirector.photoeditor.blazar;

import android.graphics.Point;

import com.bramerel.editor.photodirector.photoeditor.model.FaceVectors;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The five face points as the renderer reads them: one "x y" line each, in the order left eye,
 * left ear, right eye, right ear, mouth, with y counted from the bottom of the picture as the
 * renderer's coordinates are (see Model.handleAction). A missing ear is written as -1 -1.
 */
public class FaceVectorsFile {

    private final Point[] points;

    private FaceVectorsFile(Point[] points) {
        this.points = points;
    }

    public static FaceVectorsFile CreateFromFaceVectors(FaceVectors faceVectors, int height) {
        Point[] source = {faceVectors.leftEye, faceVectors.leftEar, faceVectors.rightEye, faceVectors.rightEar, faceVectors.mouth};
        Point[] points = new Point[source.length];
        for (int i = 0; i < source.length; i++) {
            points[i] = source[i] == null ? new Point(-1, -1) : new Point(source[i].x, height - source[i].y);
        }
        return new FaceVectorsFile(points);
    }

    public void writeFile(String path) {
        try (PrintWriter writer = new PrintWriter(new FileWriter(path))) {
            for (Point point : points) {
                writer.println(point.x + " " + point.y);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
