precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 singleStepOffset;
uniform float skinlevel;

void main()
{
    vec4 centre = texture2D(inputImageTexture, textureCoordinate);
    vec4 sum = centre;
    sum += texture2D(inputImageTexture, textureCoordinate + vec2(singleStepOffset.x, 0.0));
    sum += texture2D(inputImageTexture, textureCoordinate - vec2(singleStepOffset.x, 0.0));
    sum += texture2D(inputImageTexture, textureCoordinate + vec2(0.0, singleStepOffset.y));
    sum += texture2D(inputImageTexture, textureCoordinate - vec2(0.0, singleStepOffset.y));
    gl_FragColor = mix(centre, sum / 5.0, clamp(skinlevel, 0.0, 1.0));
}
