/*
 * Reduces a byte stream of three-byte pixels to a 256-entry palette by training 256 colour
 * neurons, then answers nearest-entry queries. quantize runs the steps in the required order.
 * learn pulls neurons toward sampled pixels on a scale 16 times the byte range. unbiasNetwork
 * scales the neurons back and labels each with its position. buildNetIndex sorts neurons by their
 * second component and fills netIndex. getColorMap emits the palette in label order. findClosest
 * depends on that sorted order and netIndex, so quantize must run first.
 */
package e.d0.quantize;

public class ColorQuantizer {

    public static final int NETWORK_SIZE = 256;
    public static final int PRIME1 = 499;
    public static final int PRIME2 = 491;
    public static final int PRIME3 = 487;
    public static final int PRIME4 = 503;
    public static final int RADIUS_BIAS = 256;
    public static final int RADIUS_BIAS_SHIFT = 8;
    public static final int RADIUS_SCALE = 64;
    public static final int RADIUS_SCALE_SHIFT = 6;
    public static final int DECAY_DIVISOR = 30;
    public static final int ALPHA_BIAS_SHIFT = 10;
    public static final int ALPHA_RADIUS_BIAS = 262144;
    public static final int ALPHA_RADIUS_BIAS_SHIFT = 18;
    public static final int BETA = 64;
    public static final int BETA_GAMMA = 65536;
    public static final int BETA_SHIFT = 10;
    public static final int INIT_ALPHA = 1024;
    public static final int GAMMA_SHIFT = 10;
    public static final int GAMMA = 1024;
    public static final int INIT_RADIUS = 32;
    public static final int INIT_RADIUS_SCALED = 2048;
    public static final int INT_BIAS = 65536;
    public static final int INT_BIAS_SHIFT = 16;
    public static final int MAX_COLOR = 255;
    public static final int MIN_PIXELS_FOR_SAMPLING = 1509;
    public static final int MIN_SAMPLE_COUNT = 100;
    public static final int NET_BIAS_SHIFT = 4;
    public int sampleFactor;
    public byte[] pixels;
    public int pixelLength;
    /**
     * Each neuron holds three components plus a fourth slot that unbiasNetwork fills with the
     * neuron's position before sorting.
     */
    public int[][] network;
    /**
     * After buildNetIndex, netIndex[v] is a starting position in the sorted network for a
     * second-component value v in 0..255.
     */
    public int[] netIndex = new int[256];
    public int[] bias = new int[NETWORK_SIZE];
    /**
     * A neuron that wins often in contest has its bias lowered, which makes it less likely to win
     * later.
     */
    public int[] freq = new int[NETWORK_SIZE];
    public int[] radiusWeights = new int[INIT_RADIUS];
    public int alphaDecay;

    // 构造函数，初始化量化器
    public ColorQuantizer(byte[] imageBytes, int length, int sampleFactor) {
        this.pixels = imageBytes;
        this.pixelLength = length;
        this.sampleFactor = sampleFactor;

        this.network = new int[NETWORK_SIZE][];
        for (int i = 0; i < NETWORK_SIZE; i++) {
            network[i] = new int[4];
            int[] neuron = network[i];
            // The neurons start as an even grey ramp: (i << 12) / 256 equals i * 16, so neuron 10
            // starts at 160 in every component.
            neuron[0] = neuron[1] = neuron[2] = (i << (NET_BIAS_SHIFT + RADIUS_BIAS_SHIFT)) / NETWORK_SIZE;
            freq[i] = INT_BIAS / NETWORK_SIZE;
            bias[i] = 0;
        }
    }

    // 调整权重
    public void alterNeighbours(int radius, int neuronIndex, int r, int g, int b) {
        // The window covers radius-1 neighbours on each side, clipped to the array. The winner
        // itself is skipped because alterSingle already moved it.
        int start = Math.max(neuronIndex - radius, -1);
        int end = Math.min(neuronIndex + radius, NETWORK_SIZE);
        int i = neuronIndex + 1, j = neuronIndex - 1;
        for (int k = 1; i < end || j > start; k++) {
            // k is the distance from the winner. A weight of 262144 pulls a neighbour fully onto
            // the sample, and half that weight pulls it halfway.
            int weight = radiusWeights[k];
            if (i < end) {
                int[] neuron1 = network[i++];
                try {
                    int diffR = neuron1[0] - r;
                    int diffG = neuron1[1] - g;
                    int diffB = neuron1[2] - b;
                    neuron1[0] -= weight * diffR / ALPHA_RADIUS_BIAS;
                    neuron1[1] -= weight * diffG / ALPHA_RADIUS_BIAS;
                    neuron1[2] -= weight * diffB / ALPHA_RADIUS_BIAS;
                } catch (Exception ignored) {
                }
            }
            if (j > start) {
                int[] neuron2 = network[j--];
                try {
                    int diffR = neuron2[0] - r;
                    int diffG = neuron2[1] - g;
                    int diffB = neuron2[2] - b;
                    neuron2[0] -= weight * diffR / ALPHA_RADIUS_BIAS;
                    neuron2[1] -= weight * diffG / ALPHA_RADIUS_BIAS;
                    neuron2[2] -= weight * diffB / ALPHA_RADIUS_BIAS;
                } catch (Exception ignored) {
                }
            }
        }
    }

    // 调整单个神经元
    public void alterSingle(int alpha, int neuronIndex, int r, int g, int b) {
        int[] neuron = network[neuronIndex];
        // Moves the neuron by alpha/1024 of the gap. With alpha 512, a component of 160 and a
        // sample of 320 becomes 160 + 80 = 240.
        neuron[0] -= alpha * (neuron[0] - r) / (1 << ALPHA_BIAS_SHIFT);
        neuron[1] -= alpha * (neuron[1] - g) / (1 << ALPHA_BIAS_SHIFT);
        neuron[2] -= alpha * (neuron[2] - b) / (1 << ALPHA_BIAS_SHIFT);
    }

    // 生成颜色映射表
    public byte[] getColorMap() {
        byte[] colorMap = new byte[NETWORK_SIZE * 3];
        int[] indices = new int[NETWORK_SIZE];
        for (int i = 0; i < NETWORK_SIZE; i++) {
            // Inverts the labels, so the palette comes out in pre-sort order and matches the
            // labels that findClosest returns.
            indices[network[i][3]] = i;
        }
        int index = 0;
        for (int i = 0; i < NETWORK_SIZE; i++) {
            int neuronIndex = indices[i];
            colorMap[index++] = (byte) network[neuronIndex][0];
            colorMap[index++] = (byte) network[neuronIndex][1];
            colorMap[index++] = (byte) network[neuronIndex][2];
        }
        return colorMap;
    }

    // 比较函数，找到最接近的神经元
    public int contest(int r, int g, int b) {
        int bestD = Integer.MAX_VALUE;
        int bestBiasD = Integer.MAX_VALUE;
        int bestPos = -1;
        int bestBiasPos = -1;
        for (int i = 0; i < NETWORK_SIZE; i++) {
            int[] neuron = network[i];
            int dist = Math.abs(neuron[0] - r) + Math.abs(neuron[1] - g) + Math.abs(neuron[2] - b);
            if (dist < bestD) {
                bestD = dist;
                bestPos = i;
            }
            // Bias is kept 4096 times finer than distance. A win subtracts 65536, which adds 16 to
            // that neuron's biased distance.
            int biasDist = dist - (bias[i] >> (INT_BIAS_SHIFT - NET_BIAS_SHIFT));
            if (biasDist < bestBiasD) {
                bestBiasD = biasDist;
                bestBiasPos = i;
            }
            // Each call removes 1/1024 of freq and moves it into bias. At the starting freq of 256
            // this amount is 0, so nothing decays until a neuron's freq reaches 1024.
            int freqScale = freq[i] >> BETA_SHIFT;
            freq[i] -= freqScale;
            bias[i] += freqScale << GAMMA_SHIFT;
        }
        // The frequency penalty goes to the unbiased nearest neuron, while learn trains the biased
        // winner that is returned.
        freq[bestPos] += BETA;
        bias[bestPos] -= BETA_GAMMA;
        return bestBiasPos;
    }

    // 构建网络索引
    public void buildNetIndex() {
        int previousColor = 0;
        int startPos = 0;
        // Selection sort on the second component. All four slots are swapped, so each neuron keeps
        // its label.
        for (int i = 0; i < NETWORK_SIZE; i++) {
            int[] neuron = network[i];
            int minIndex = i;
            int minValue = neuron[1];
            for (int j = i + 1; j < NETWORK_SIZE; j++) {
                if (network[j][1] < minValue) {
                    minIndex = j;
                    minValue = network[j][1];
                }
            }
            int[] minNeuron = network[minIndex];
            if (i != minIndex) {
                int temp = minNeuron[0];
                minNeuron[0] = neuron[0];
                neuron[0] = temp;
                temp = minNeuron[1];
                minNeuron[1] = neuron[1];
                neuron[1] = temp;
                temp = minNeuron[2];
                minNeuron[2] = neuron[2];
                neuron[2] = temp;
                temp = minNeuron[3];
                minNeuron[3] = neuron[3];
                neuron[3] = temp;
            }
            // When a new value starts, the previous value's entry points to the middle of its run,
            // and skipped values point to the new run's start. For example, value 0 at positions
            // 0-2 followed by value 5 at position 3 gives netIndex[0] = 1 and netIndex[1..4] = 3.
            if (minValue != previousColor) {
                netIndex[previousColor] = (startPos + i) >> 1;
                while (++previousColor < minValue) {
                    netIndex[previousColor] = i;
                }
                previousColor = minValue;
                startPos = i;
            }
        }
        // The last value's entry uses the midpoint between its run start and 255, and every higher
        // value points to 255.
        netIndex[previousColor] = (startPos + MAX_COLOR) >> 1;
        while (++previousColor < NETWORK_SIZE) {
            netIndex[previousColor] = MAX_COLOR;
        }
    }

    // 学习函数，训练神经网络
    public void learn() {
        if (pixelLength < MIN_PIXELS_FOR_SAMPLING) {
            sampleFactor = 1;
        }
        // A larger sample factor slows alpha's decay: a factor of 10 gives 30 + 3 = 33.
        alphaDecay = DECAY_DIVISOR + (sampleFactor - 1) / 3;
        int step, rad, pixelPosition, i, j, b, g, r;
        // Alpha and radius shrink once every delta samples, which is about 100 times over the run.
        int sampleCount = pixelLength / (3 * sampleFactor);
        int delta = sampleCount / MIN_SAMPLE_COUNT;
        int alpha = INIT_ALPHA;
        int radius = INIT_RADIUS_SCALED;
        rad = radius >> RADIUS_SCALE_SHIFT;
        for (i = 0; i < rad; i++) {
            // Weights fall off quadratically with distance. At i 0 the weight is 262144, a full
            // pull; at i 16 of 32 it is 1024 * 192 = 196608, a three-quarter pull.
            radiusWeights[i] = alpha * (((rad * rad - i * i) * (1 << RADIUS_BIAS_SHIFT)) / (rad * rad));
        }
        if (pixelLength < MIN_PIXELS_FOR_SAMPLING) {
            step = 3;
        } else if (pixelLength % PRIME1 != 0) {
            step = 3 * PRIME1;
        } else if (pixelLength % PRIME2 != 0) {
            step = 3 * PRIME2;
        } else if (pixelLength % PRIME3 != 0) {
            step = 3 * PRIME3;
        } else {
            step = MIN_PIXELS_FOR_SAMPLING;
        }
        i = pixelPosition = 0;
        while (i < sampleCount) {
            // Bytes at offsets 0, 1 and 2 become b, g and r, each scaled by 16, and are passed on
            // in that b, g, r order.
            b = (pixels[pixelPosition + 0] & 0xff) << NET_BIAS_SHIFT;
            g = (pixels[pixelPosition + 1] & 0xff) << NET_BIAS_SHIFT;
            r = (pixels[pixelPosition + 2] & 0xff) << NET_BIAS_SHIFT;
            j = contest(b, g, r);
            alterSingle(alpha, j, b, g, r);
            if (rad != 0) {
                alterNeighbours(rad, j, b, g, r);
            }
            pixelPosition += step;
            if (pixelPosition >= pixelLength) {
                pixelPosition -= pixelLength;
            }
            i++;
            // With fewer than 100 samples delta is 0, so it is forced to 1 and decay happens after
            // every sample.
            if (delta == 0) {
                delta = 1;
            }
            if (i % delta == 0) {
                // For example, a radius of 2048 loses 68 and becomes 1980, so rad is 30. Once rad
                // is 1 or less, neighbours are no longer updated.
                alpha -= alpha / alphaDecay;
                radius -= radius / DECAY_DIVISOR;
                rad = radius >> RADIUS_SCALE_SHIFT;
                if (rad <= 1) {
                    rad = 0;
                }
                for (j = 0; j < rad; j++) {
                    radiusWeights[j] = alpha * (((rad * rad - j * j) * (1 << RADIUS_BIAS_SHIFT)) / (rad * rad));
                }
            }
        }
    }

    // 查找最接近的颜色索引
    public int findClosest(int r, int g, int b) {
        // 1000 is larger than 3 * 255, so any neuron whose components lie in 0..255 can become the
        // first best match.
        int bestD = 1000;
        int bestIndex = -1;
        int i = netIndex[g];
        int j = i - 1;

        while (i < NETWORK_SIZE || j >= 0) {
            if (i < NETWORK_SIZE) {
                int[] neuron = network[i];
                int dist = neuron[1] - g;
                // Neurons are sorted on this component, so once its gap alone reaches bestD, every
                // neuron further up is at least as far away and the upward scan stops.
                if (dist >= bestD) i = NETWORK_SIZE;
                else {
                    i++;
                    if (dist < 0) dist = -dist;
                    int diff = neuron[0] - r;
                    if (diff < 0) diff = -diff;
                    dist += diff;
                    if (dist < bestD) {
                        diff = neuron[2] - b;
                        if (diff < 0) diff = -diff;
                        dist += diff;
                        if (dist < bestD) {
                            bestD = dist;
                            // The stored label is the neuron's position in getColorMap's output,
                            // not its sorted position.
                            bestIndex = neuron[3];
                        }
                    }
                }
            }
            if (j >= 0) {
                int[] neuron = network[j];
                int dist = g - neuron[1];
                if (dist >= bestD) j = -1;
                else {
                    j--;
                    if (dist < 0) dist = -dist;
                    int diff = neuron[0] - r;
                    if (diff < 0) diff = -diff;
                    dist += diff;
                    if (dist < bestD) {
                        diff = neuron[2] - b;
                        if (diff < 0) diff = -diff;
                        dist += diff;
                        if (dist < bestD) {
                            bestD = dist;
                            bestIndex = neuron[3];
                        }
                    }
                }
            }
        }
        return bestIndex;
    }

    // 量化函数
    public byte[] quantize() {
        // unbiasNetwork must label the neurons before buildNetIndex sorts them and getColorMap
        // inverts the labels. The result is 768 bytes, three per palette entry.
        learn();
        unbiasNetwork();
        buildNetIndex();
        return getColorMap();
    }

    // 取消偏差
    public void unbiasNetwork() {
        for (int i = 0; i < NETWORK_SIZE; i++) {
            // Shifting right by 4 undoes the training scale, so 4080 becomes 255.
            network[i][0] >>= NET_BIAS_SHIFT;
            network[i][1] >>= NET_BIAS_SHIFT;
            network[i][2] >>= NET_BIAS_SHIFT;
            network[i][3] = i;
        }
    }
}
