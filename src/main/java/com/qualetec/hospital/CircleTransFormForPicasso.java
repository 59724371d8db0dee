package com.qualetec.hospital;

/** The adapters' name for CircleTransform. */
public class CircleTransFormForPicasso extends CircleTransform {
}
