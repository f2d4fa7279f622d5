// Stands in for the AMap search SDK's GeocodeResult (com.amap.api.services.geocoder.GeocodeResult): the answer to
// a forward geocode, which the app never asks; only its type is used.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
