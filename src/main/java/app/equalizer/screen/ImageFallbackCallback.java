package app.equalizer.screen;

// Shows the default image when the found artist image fails to load.
final class ImageFallbackCallback implements com.squareup.picasso.Callback {
  final ImageSearchTask task;

  ImageFallbackCallback(ImageSearchTask task) {
    this.task = task;
  }

  @Override
  public void onError() {
    // A cancelled task leaves the view untouched.
    if (task.isCancelled()) {
      return;
    }
    ArtistImages.loadDefaultImage(task.activity);
  }

  @Override
  public void onSuccess() {}
}
