// Stand-in (not the product's code) for the CW engine decode library's factory: hands out the one engine.
package com.rscja.cwq.decodeapi;

public class DecoderFactory {
    private static final DecoderFactory decoderFactory = new DecoderFactory();
    private final Decoder decoder = new Decoder();

    private DecoderFactory() {
    }

    public static DecoderFactory getInstance() {
        return decoderFactory;
    }

    public Decoder getBarcodeDecoder() {
        return decoder;
    }
}
