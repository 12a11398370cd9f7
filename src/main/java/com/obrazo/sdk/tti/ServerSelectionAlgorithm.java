/*
 * Reduces a list of ping times to one value, either the smallest or the mean, and returns null for
 * a null or empty list. a() gives the default, MINIMUM. b() looks up a constant by name, ignoring
 * case, and falls back to that default for null or unknown names.
 */
package com.obrazo.sdk.tti;

import java.util.Collections;
import java.util.List;

public enum ServerSelectionAlgorithm {
    MINIMUM {
        @Override
        public Double c(List<Double> values) {
            if (values != null && !values.isEmpty())
                return Collections.min(values);
            
            return null;
        }
    },
    MEAN {
        @Override
        public Double c(List<Double> values) {
            if (values != null && !values.isEmpty()) {
                double sum = 0;
                // Each Double is unboxed while summing, so a null element throws
                // NullPointerException.
                for (Double value : values)
                    sum += value;
                // For example, [10, 20, 30] sums to 60, and 60 / 3 gives 20.0.
                return sum / values.size();
            }

            return null;
        }
    };

    public abstract Double c(List<Double> pingValuesList);

    public static ServerSelectionAlgorithm a() {
        return ServerSelectionAlgorithm.MINIMUM;
    }

    public static ServerSelectionAlgorithm b(String name) {
        if (name == null)
            return a();

        try {
            // Upper-casing lets "mean" match MEAN; a name such as "median" throws here and falls
            // back to MINIMUM.
            return ServerSelectionAlgorithm.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return a();
        }
    }
}
