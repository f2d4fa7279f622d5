// Part of the AMap stand-in (no AMap class): the places its geocoder and location client know, in place of
// AMap's servers. They are read once from places.txt beside this class: one a line, tab-separated latitude,
// longitude, name, address; lines starting with # are comments.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class PlaceList {
    private static List<PoiItem> places;

    private PlaceList() {
    }

    /** The places within radius metres of the point, nearest first. */
    public static List<PoiItem> within(LatLonPoint point, double radius) {
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem place : places()) {
            if (distance(point, place.getLatLonPoint()) <= radius) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingDouble(place -> distance(point, place.getLatLonPoint())));
        return found;
    }

    /** Metres along the earth's surface (haversine). */
    static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static synchronized List<PoiItem> places() {
        if (places == null) {
            List<PoiItem> read = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    PlaceList.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    String[] f = line.split("\t", -1);
                    if (!line.startsWith("#") && f.length == 4) {
                        read.add(new PoiItem(new LatLonPoint(Double.parseDouble(f[0]),
                                Double.parseDouble(f[1])), f[2], f[3]));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            places = read;
        }
        return places;
    }
}
